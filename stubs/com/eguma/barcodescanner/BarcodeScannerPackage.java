// Stand-in for react-native-barcodescanner's package (it needs the real React Native); it registers nothing.
package com.eguma.barcodescanner;

import com.facebook.react.ReactPackage;

public class BarcodeScannerPackage implements ReactPackage {
}
