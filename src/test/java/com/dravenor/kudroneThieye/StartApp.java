package com.dravenor.kudroneThieye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravenor.kudroneThieye.activity.loginRegister.IntroductionPagesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cloud.StandInCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (README): Robolectric starts the launcher with the stand-in
 * drone and cloud up, the phone's Wi-Fi on the drone's network and the addresses on this machine,
 * lets it run for ten seconds of its time, then prints the texts the screen shows and draws it
 * into target/screen.png. -Dintroduction.seen=true starts as every start after the first does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startCloud() throws Exception {
        // before the application exists: it builds its OSS client on oss.endpoint
        StandInCloud cloud = new StandInCloud(StandIns.HOST, 0, Files.createTempDirectory("cloud").toFile());
        cloud.start();
        System.setProperty("oss.endpoint", cloud.endpoint());
        System.setProperty("firmware.url", cloud.downloadUrl());
    }

    @Test
    public void start() throws Exception {
        StandIns.drone();
        StandIns.joinDroneWifi();
        MyApplication.getInstance().setHaveSeenIntroductionPages(Boolean.getBoolean("introduction.seen"));

        Activity screen = Robolectric.buildActivity(IntroductionPagesActivity.class).setup().get();
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        print(root);
        System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
