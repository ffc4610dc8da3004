// Stand-in for react-native-material-kit's package: its native side needs the real React Native, so it registers nothing here.
package com.github.xinthink.rnmk;

import com.facebook.react.ReactPackage;

public class ReactMaterialKitPackage implements ReactPackage {
}
