// Stand-in for React Native's SystraceRequestListener: there is no Systrace here, so it traces nothing.
package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.listener.BaseRequestListener;

public class SystraceRequestListener extends BaseRequestListener {
}
