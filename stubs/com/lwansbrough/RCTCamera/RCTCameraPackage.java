// Stand-in for react-native-camera's package (it needs the real React Native); it registers nothing.
package com.lwansbrough.RCTCamera;

import com.facebook.react.ReactPackage;

public class RCTCameraPackage implements ReactPackage {
}
