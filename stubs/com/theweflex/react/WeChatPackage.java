// Stand-in for react-native-wechat's package: its native side needs the real React Native, so it registers nothing here.
package com.theweflex.react;

import com.facebook.react.ReactPackage;

public class WeChatPackage implements ReactPackage {
}
