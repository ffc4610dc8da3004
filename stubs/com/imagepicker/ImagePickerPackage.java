// Stand-in for react-native-image-picker's package (it needs the real React Native); it registers nothing.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
