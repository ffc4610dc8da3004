// Stand-in for react-native-camera's package: its native side needs the real React Native, so it registers nothing here.
package com.lwansbrough.RCTCamera;

import com.facebook.react.ReactPackage;

public class RCTCameraPackage implements ReactPackage {
}
