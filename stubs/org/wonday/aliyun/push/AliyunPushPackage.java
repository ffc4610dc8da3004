// Stand-in for react-native-aliyun-push's package (it needs the real React Native); it registers nothing.
package org.wonday.aliyun.push;

import com.facebook.react.ReactPackage;

public class AliyunPushPackage implements ReactPackage {
}
