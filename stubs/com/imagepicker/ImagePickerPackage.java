// Stand-in for react-native-image-picker's package: its native side needs the real React Native, so it registers nothing here.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
