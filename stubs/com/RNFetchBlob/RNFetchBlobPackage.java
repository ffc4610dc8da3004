// Stand-in for react-native-fetch-blob's package (it needs the real React Native); it registers nothing.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
