// Stand-in for react-native-wechat's package (it needs the real React Native); it registers nothing.
package com.theweflex.react;

import com.facebook.react.ReactPackage;

public class WeChatPackage implements ReactPackage {
}
