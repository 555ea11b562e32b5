/*
 * Prints the title, then each text view under the content root in depth-first order, with an empty
 * one's hint in brackets; views that are neither text views nor groups print nothing.
 */
package com.meldevex.listrik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: the app from its launcher against the stand-ins; prints the text of the screen that it reaches. */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Buttons and edit fields are TextViews too, so they print their label or hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
