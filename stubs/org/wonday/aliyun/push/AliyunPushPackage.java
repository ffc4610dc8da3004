// Stand-in for react-native-aliyun-push's package: its native side needs the real React Native, so it registers nothing here.
package org.wonday.aliyun.push;

import com.facebook.react.ReactPackage;

public class AliyunPushPackage implements ReactPackage {
}
