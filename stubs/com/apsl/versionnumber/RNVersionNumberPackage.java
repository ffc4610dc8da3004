// Stand-in for react-native-version-number's package: its native side needs the real React Native, so it registers nothing here.
package com.apsl.versionnumber;

import com.facebook.react.ReactPackage;

public class RNVersionNumberPackage implements ReactPackage {
}
