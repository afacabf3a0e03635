// Stand-in for the cocos2d-x engine's helper and script side: records and prints every answer that reaches the scripts.
package org.cocos2dx.lib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    private static int maxSimultaneousStreams = 5;
    private static final List<String> answers = new ArrayList<>();

    public static void setMaxSimultaneousStreams(int max) {
        maxSimultaneousStreams = max;
    }

    public static int getMaxSimultaneousStreams() {
        return maxSimultaneousStreams;
    }

    /**
     * Called by libygame for each FrameworkHelper native: the native's name and its arguments as text.
     * onSDKCallJSFunction's base64 payload is decoded to its JSON.
     */
    public static void onNativeCall(String name, String[] args) {
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if ("onSDKCallJSFunction".equals(name) && arg != null) {
                arg = new String(Base64.decode(arg, Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            text.append(i == 0 ? "" : ", ").append(arg);
        }
        String answer = text.append(')').toString();
        synchronized (answers) {
            answers.add(answer);
        }
        System.out.println("script <- " + answer);
    }

    /** Every answer so far, in order. */
    public static List<String> answers() {
        synchronized (answers) {
            return new ArrayList<>(answers);
        }
    }

    public static void clearAnswers() {
        synchronized (answers) {
            answers.clear();
        }
    }
}
