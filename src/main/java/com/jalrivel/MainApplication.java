/*
 * Application entry point for the app. It supplies a React Native host that takes its JS bundle
 * path from CodePush and wires in the native packages. On startup it loads native libraries and
 * registers push channels: Aliyun first, then the Xiaomi and Huawei vendor channels. The host is
 * created once per Application instance, and getReactNativeHost always returns that same object.
 */
package com.jalrivel;

import android.app.Application;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.apsl.versionnumber.RNVersionNumberPackage;
import com.dorledor.BaiduMapPackage;
import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.xinthink.rnmk.ReactMaterialKitPackage;
import com.imagepicker.ImagePickerPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microsoft.codepush.react.CodePush;
import com.pay.PayPackage;
import com.theweflex.react.WeChatPackage;
import com.welravel.https.NetMainReactPackage;
import com.welravel.mobile_rn_base.FileUploaderReactPackage;
import com.welravel.upgrade.UpgradeModulePackage;

import java.util.Arrays;
import java.util.List;

import org.wonday.aliyun.push.AliyunPushPackage;

public class MainApplication extends Application implements ReactApplication {

    private final String CODEPUSH_KEY = "YOUR_CODEPUSH_DEPLOYMENT_KEY";

    /**
     * The anonymous subclass's overrides choose where the bundle comes from, turn developer
     * support off and list the native packages.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile() {
            // Delegates to CodePush, which returns the path of an update it has downloaded, or the
            // bundle packed with the app when there is none.
            return CodePush.getJSBundleFile();
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off in every build, so the bundle is never loaded from a
            // packager and no dev menu is shown.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // NetMainReactPackage stands in for the default MainReactPackage here. BaiduMapPackage
            // starts the map SDK in its constructor, so this happens each time getPackages runs.
            return Arrays.<ReactPackage>asList(
                    new NetMainReactPackage(),
                    new RCTCameraPackage(),
                    new ImagePickerPackage(),
                    new AliyunPushPackage(),
                    new RNFetchBlobPackage(),
                    new ReactMaterialKitPackage(),
                    new RNVersionNumberPackage(),
                    new CodePush(CODEPUSH_KEY, getApplicationContext(), false),
                    new BarcodeScannerPackage(),
                    new FileUploaderReactPackage(),
                    new PayPackage(),
                    new WeChatPackage(),
                    new UpgradeModulePackage(),
                    new BaiduMapPackage(getApplicationContext())
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be initialised before any React Native native library is loaded; false
        // turns off exopackage loading.
        SoLoader.init(this, /* native exopackage */ false);

        // Push registration runs on every process start, after native libraries are ready.
        initCloudChannel();

    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel() {
        // init runs first so that the service fetched on the next line is set up for this context.
        PushServiceFactory.init(getApplicationContext());
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setNotificationSmallIcon(R.mipmap.logo);
        // Both callbacks are empty, so a registration result is neither reported nor retried here.
        pushService.register(getApplicationContext(), "YOUR_ALIYUN_APP_KEY", "YOUR_ALIYUN_APP_SECRET", new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });

        // Vendor channels are registered after the main push service; Xiaomi takes an app id and
        // key pair.
        MiPushRegister.register(getApplicationContext(), "小米AppID", "小米AppKey");
        // 初始化华为平台
        HuaWeiRegister.register(getApplicationContext());
    }


}
