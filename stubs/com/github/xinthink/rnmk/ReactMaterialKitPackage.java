// Stand-in for react-native-material-kit's package (it needs the real React Native); it registers nothing.
package com.github.xinthink.rnmk;

import com.facebook.react.ReactPackage;

public class ReactMaterialKitPackage implements ReactPackage {
}
