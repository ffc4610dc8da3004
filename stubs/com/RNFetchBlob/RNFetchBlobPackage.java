// Stand-in for react-native-fetch-blob's package: its native side needs the real React Native, so it registers nothing here.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
