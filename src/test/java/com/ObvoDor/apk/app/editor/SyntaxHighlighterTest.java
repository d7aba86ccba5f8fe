/*
 * Checks the syntax highlighter by parsing small snippets into spannable text and reading the
 * ForegroundColorSpan at chosen words against the highlighter's colour fields. Each parse first
 * picks the language from a file name through languageOf and sets the light theme, so one
 * highlighter can be reused across calls; the read-only path colours a TextView instead of the
 * given text. Further tests cover theme switching, extension lookup, odd input in every language,
 * and the editor and viewer screens opening real files.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SyntaxHighlighterTest {

    private final SyntaxHighlighter h = new SyntaxHighlighter();

    /** Parses text as the editor does for a file of this name. */
    private Editable parse(String fileName, String text) {
        // languageOf gives null for unknown names, and that null is passed on as is.
        h.setProgrammingLanguage(SyntaxHighlighter.languageOf(fileName));
        h.setDarkTheme(false);
        Editable e = new SpannableStringBuilder(text);
        h.parse(e);
        return e;
    }

    /** The colour shown at the first occurrence of what in s: the last span set there wins. */
    private static int colorAt(Spanned s, String what) {
        int at = s.toString().indexOf(what);
        ForegroundColorSpan[] spans = s.getSpans(at, at + 1, ForegroundColorSpan.class);
        // Later spans override earlier ones where they overlap, so the last span is the visible
        // colour; 0 stands for plain text, for example "n =" in the Java test, which no rule
        // colours.
        return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void javaSnippetIsColoured() {
        Editable e = parse("Main.java", "public class Main { // if done\n  String s = \"hello\"; int n = 42;\n}");
        assertEquals(h.keywordColor, colorAt(e, "public"));
        assertEquals(h.keywordColor, colorAt(e, "class"));
        assertEquals(h.commentColor, colorAt(e, "//"));
        // The keyword "if" inside a line comment must take the comment colour, which needs the
        // comment span to come after the keyword span at that spot.
        assertEquals(h.commentColor, colorAt(e, "if"));
        assertEquals(h.stringColor, colorAt(e, "hello"));
        assertEquals(h.numberColor, colorAt(e, "42"));
        assertEquals(0, colorAt(e, "n ="));
    }

    @Test
    public void markdownLuaAndBashRegions() {
        Editable md = parse("README.md", "# Title\ntext\n```\nint x = 1;\n```\n");
        // Lines between ``` fences take the code block colour, while ordinary text stays plain.
        assertEquals(h.markdown_codeblock, colorAt(md, "int x"));
        assertEquals(0, colorAt(md, "text"));
        // A Lua long-bracket string keeps "--" and "end" inside it as string text, and --[[ ... ]]
        // across two lines is one comment.
        Editable lua = parse("a.lua", "local s = [[ -- not a comment\n end ]]\n--[[ long\ncomment ]]\n");
        assertEquals(h.stringColor, colorAt(lua, "not a comment"));
        assertEquals(h.stringColor, colorAt(lua, "end"));
        assertEquals(h.commentColor, colorAt(lua, "long"));
        Editable sh = parse("run.sh", "echo $HOME # uses $PATH\n");
        // A shell variable is coloured outside a comment, while the same kind of token after #
        // takes the comment colour.
        assertEquals(h.literationsColor, colorAt(sh, "$HOME"));
        assertEquals(h.commentColor, colorAt(sh, "$PATH"));
    }

    @Test
    public void themesDifferAndReparseReplacesSpans() {
        Editable e = parse("A.java", "public int x = 1; // c");
        int light = colorAt(e, "public");
        int count = e.getSpans(0, e.length(), ForegroundColorSpan.class).length;
        h.setDarkTheme(true);
        h.parse(e);
        assertEquals(h.keywordColor, colorAt(e, "public"));
        assertNotEquals(light, colorAt(e, "public"));
        // The span count is the same after a second parse, which shows old spans are replaced, not
        // stacked; only the colours change with the theme.
        assertEquals(count, e.getSpans(0, e.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void readOnlyParseAndClear() {
        String text = "class A { /* note */ }";
        h.setProgrammingLanguage(SyntaxHighlighter.languageOf("A.java"));
        h.setDarkTheme(false);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        tv.setText(text, TextView.BufferType.SPANNABLE);
        // parseRO reads the given copy of the text and puts the spans on the view, so colours are
        // checked on tv.getText().
        h.parseRO(new SpannableString(text), tv);
        Spanned shown = (Spanned) tv.getText();
        assertEquals(h.keywordColor, colorAt(shown, "class"));
        assertEquals(h.commentColor, colorAt(shown, "note"));
        h.clearHighlightRO(tv);
        assertEquals(0, ((Spanned) tv.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void languageByExtension() {
        assertNull(SyntaxHighlighter.languageOf("notes.txt"));
        assertNull(SyntaxHighlighter.languageOf("app.log"));
        assertNull(SyntaxHighlighter.languageOf("Makefile"));
        // Extension matching ignores case, and a name with no extension gives null.
        assertEquals("java", SyntaxHighlighter.languageOf("Main.JAVA"));
    }

    /**
     * Every language parses odd text (empty lines, open strings and comments) without a zero-length
     * span, which SpannableStringBuilder drops with a logged error.
     */
    @Test
    public void everyLanguageParsesOddText() {
        // Blank and whitespace lines, unclosed quotes, the opening tokens of several languages'
        // comments, strings and blocks, stray number parts and non-ASCII text.
        String odd = "\n\n \t\n\"open 'x\n/* [[ --[[ <!-- <? ``` # $ @ 0x .5e\n\n#\n\u00e9\u4e2d\n\n";
        String[] files = {"a.html", "a.xml", "a.java", "a.js", "a.c", "a.cpp", "a.cs", "a.py", "a.lua", "a.php",
                "a.css", "a.sh", "a.md"};
        for (String f : files) {
            assertNotNull(f, SyntaxHighlighter.languageOf(f));
            parse(f, odd);
            // Empty text is parsed too, where any span would have zero length.
            parse(f, "");
        }
        // ShadowLog keeps every log line of the test, so a span error from any parse above shows
        // up here.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("zero length"));
        }
        // An unknown language name gives no spans, even for words that are keywords elsewhere.
        h.setProgrammingLanguage("none");
        Editable e = new SpannableStringBuilder(odd + "if class");
        h.parse(e);
        assertEquals(0, e.getSpans(0, e.length(), ForegroundColorSpan.class).length);
    }

    /** The editor and the read-only viewer colour a .java file and leave a .txt file plain. */
    @Test
    public void editorAndViewerColourByExtension() throws java.io.IOException {
        for (String name : new String[]{"Main.java", "notes.txt"}) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            java.io.FileWriter w = new java.io.FileWriter(file);
            // Both files hold the same Java text, so only the name decides whether it is coloured.
            w.append("public class Main { }\n").close();
            Intent intent = new Intent().putExtra("filepath", file.getPath());
            TextView editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get().findViewById(R.id.edittext);
            TextView viewer = Robolectric.buildActivity(ReadOnlyTxtActivity.class, intent).setup().get().findViewById(R.id.readonly_text);
            boolean java = name.endsWith(".java");
            assertEquals(java, colorAt((Spanned) editor.getText(), "public") != 0);
            assertEquals(java, colorAt((Spanned) viewer.getText(), "public") != 0);
        }
    }
}
