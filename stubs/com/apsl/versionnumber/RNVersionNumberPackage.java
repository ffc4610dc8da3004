// Stand-in for react-native-version-number's package (it needs the real React Native); it registers nothing.
package com.apsl.versionnumber;

import com.facebook.react.ReactPackage;

public class RNVersionNumberPackage implements ReactPackage {
}
