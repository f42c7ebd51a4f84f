package com.brivatia.pgyent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts a person sees on a screen: every shown TextView (buttons and edits too) with text or
 * hint, and the address of each shown web page, in the activity's window and in the dialogs and
 * popups above it.
 */
final class ScreenText {
    private ScreenText() {
    }

    static List<String> ofAllWindows() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    /** The windows' root views, the activity's first, the topmost last. */
    static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            roots.add(windows.getRootView(name));
        }
        return roots;
    }

    /** What a TextView shows: its text, or its hint while it is empty; trimmed, "" for none. */
    static String of(TextView textView) {
        CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
        return text == null ? "" : text.toString().trim();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && of((TextView) view).length() > 0) {
            texts.add(of((TextView) view));
        }
        if (view instanceof WebView) {
            // Its page is not drawn here: the address it shows stands for it.
            texts.add("web page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            // A bar that fills (a countdown, a transfer): how far, of its maximum.
            ProgressBar bar = (ProgressBar) view;
            texts.add("bar: " + Math.max(bar.getProgress(), bar.getSecondaryProgress()) + "/" + bar.getMax());
        }
        if (!(view instanceof TextView || view instanceof ViewGroup) && view.getClass().getName().startsWith("com.brivatia.")) {
            texts.addAll(drawnTexts(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (inView(group, group.getChildAt(i))) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }

    /** False for a pager's page that is scrolled out of its view (not the current page). */
    static boolean inView(ViewGroup parent, View child) {
        return !(parent instanceof ViewPager) || parent.getWidth() == 0 || child.getRight() > parent.getScrollX()
                && child.getLeft() < parent.getScrollX() + parent.getWidth();
    }

    /** The texts that a view of the app's own draws itself (a tip bubble): drawn on a canvas that keeps them. */
    private static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        };
        try {
            view.draw(canvas);
        } catch (RuntimeException e) {
            // it draws nothing here
        }
        drawn.removeIf(text -> text == null || text.isBlank());
        return drawn;
    }
}
