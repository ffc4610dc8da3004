// Stand-in for react-native-barcodescanner's package: its native side needs the real React Native, so it registers nothing here.
package com.eguma.barcodescanner;

import com.facebook.react.ReactPackage;

public class BarcodeScannerPackage implements ReactPackage {
}
