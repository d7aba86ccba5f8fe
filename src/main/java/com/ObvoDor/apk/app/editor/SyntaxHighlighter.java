/*
 * Colours source text using regular expressions. setDarkTheme fills the colour fields from one of
 * two palettes, and setProgrammingLanguage loads one language's SyntaxDefinitions and its
 * patterns. parse or parseRO then run each pattern the language has and add a ForegroundColorSpan
 * of the matching colour over every match. parse works on an editable buffer and first removes its
 * earlier colour spans; parseRO colours the Spannable text a TextView already holds and clears
 * nothing. The parsers read the fields the two setters fill, so setProgrammingLanguage must run
 * before any parse, and languageOf turns a file name's extension into a language name such as
 * "java", or null.
 */
package com.ObvoDor.apk.app.editor;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyntaxHighlighter {
    /*
    Name of the selected language.
     */
    String ProgrammingLanguage = "none";


    /*
    (: Syntax Highlighting colors :)
     */


    int numberColor, keywordColor, commentColor, symbolColor, stringColor, preprocessor_color,builtInColor, punctuationsColor, identifierColor, literationsColor, markdown_codeblock;

    /*
    (: Patterns for syntax highlighting:)
     */
    private Pattern pattern_numbers , pattern_keywords, pattern_preprocessor, pattern_comments, pattern_symbol, pattern_string,
            pattern_identifier, pattern_builtins, pattern_comment2, pattern_punctuations, pattern_literals, pattern_codeblock, pattern_line, pattern_string2, pattern_literals2;

    Editable edit;
    /**
     * Null until setProgrammingLanguage runs, and parse and parseRO call its has* checks and
     * getLANG on every run, so either one throws a NullPointerException if called first.
     */
    SyntaxDefinitions syntaxDefinitions;
    boolean DarkTheme;

    // Color Parsing for the dark and the light theme
    public void setDarkTheme(boolean DARKTHEME){
        // Only assigns the colour fields, from one of two fixed palettes; builtInColor and
        // punctuationsColor get the same value in both. Call it before parsing: until then each
        // colour field is 0, a fully transparent colour, so spans made from it hide the text they
        // cover.
        if(DARKTHEME == true) {
            numberColor = Color.parseColor("#e91e63");
            preprocessor_color = Color.parseColor("#cddc39");
            stringColor = Color.parseColor("#eeff41");
            keywordColor = Color.parseColor("#2196f3");
            builtInColor  = Color.parseColor("#ff9800");
            commentColor = Color.parseColor("#bdbdbd");
            symbolColor = Color.parseColor("#90caf9");
            identifierColor = Color.parseColor("#00bcd4");
            punctuationsColor = Color.parseColor("#26a69a");
            literationsColor = Color.parseColor("#98ee99");
            markdown_codeblock = Color.parseColor("#ffffff");
        } else  {
            numberColor = Color.parseColor("#1388e5");
            preprocessor_color = Color.parseColor("#beb830");
            stringColor = Color.parseColor("#4caf50");
            keywordColor = Color.parseColor("#880e4f");
            builtInColor  = Color.parseColor("#ff9800");
            commentColor = Color.parseColor("#424242");
            symbolColor = Color.parseColor("#3f51b5");
            identifierColor = Color.parseColor("#00acc1");
            punctuationsColor = Color.parseColor("#26a69a");
            literationsColor = Color.parseColor("#338a3e");
            markdown_codeblock = Color.parseColor("#000000");
        }
    }
    /*
    ((( INITIALISE ALL PATTERNS :> (: Patterns for different programming languages - Get highlighted  :)
     */
    public void setProgrammingLanguage(String lang){
        // Each call builds a fresh SyntaxDefinitions for lang and takes fourteen patterns from it,
        // replacing the earlier ones, so the has* flags parse checks and the patterns it then uses
        // come from the same definition.
        ProgrammingLanguage = lang;
        syntaxDefinitions = new SyntaxDefinitions(lang);
        pattern_symbol = syntaxDefinitions.getPATTERN_SYMBOL();
        pattern_string = syntaxDefinitions.getPATTERN_STRING();
        pattern_builtins = syntaxDefinitions.getPATTERN_BUILTINS();
        pattern_preprocessor = syntaxDefinitions.getPATTERN_PREPROCESSOR();
        pattern_comments = syntaxDefinitions.getPATTERN_COMMENTS();
        pattern_identifier = syntaxDefinitions.getPATTERN_IDENTIFIER();
        pattern_numbers = syntaxDefinitions.getPATTERN_NUMBERS();
        pattern_keywords = syntaxDefinitions.getPATTERN_KEYWORDS();
        pattern_comment2 = syntaxDefinitions.getPATTERN_COMMENTS_SECOND();
        pattern_punctuations = syntaxDefinitions.getPATTERN_PUNCTUATION();
        pattern_literals = syntaxDefinitions.getPATTERN_LITERALS();
        pattern_literals2 = syntaxDefinitions.getPATTERN_LITERALS_SECOND();
        pattern_string2 = syntaxDefinitions.getPATTERN_STRING_SECOND();
        pattern_codeblock = syntaxDefinitions.getPATTERN_CODEBLOCK_MARKDOWN();
    }
    /*
    Highlight the editable text with the patterns of the selected language.
     */
    public void parse(Editable e) {
        //Clear spans for new changes
        clearSpans(e);
        SpannableString ws = new SpannableString(e);

        // The passes run in a fixed order and each adds spans on top of the earlier ones. Where
        // matches overlap, the span added later is drawn over the earlier, so comments and
        // literals, near the end, show over keywords or numbers inside them. Moving a pass changes
        // which colour wins.
        if(syntaxDefinitions.hasBuiltIns()) {
            Matcher matchBuiltIns = pattern_builtins.matcher(e);
            parseMatches(builtInColor, matchBuiltIns, ws, e);
        }

        if(syntaxDefinitions.hasPunctuation()){
                /*Matcher to get matches to the expressions*/
            Matcher matchPunctuation = pattern_punctuations.matcher(e);
            parseMatches(punctuationsColor, matchPunctuation, ws, e);
        }

        if(syntaxDefinitions.hasIdentifier()){
                /*Matcher to get matches to the expressions*/
            Matcher matchIdentifiers = pattern_identifier.matcher(e);
            parseMatches(identifierColor, matchIdentifiers, ws, e);
        }

            /*Matcher to get matches to the expressions*/
        Matcher matchKeywords = pattern_keywords.matcher(e);
        // Keywords are the one pass with no has* check, so every language's definitions must give
        // a keyword pattern; a null pattern here throws a NullPointerException.
        parseMatches(keywordColor, matchKeywords, ws, e);

        if(syntaxDefinitions.hasNumbers()){
            Matcher matchNumbers = pattern_numbers.matcher(e);
            parseMatches(numberColor, matchNumbers, ws, e);
        }

        if(syntaxDefinitions.hasPreprocessor()) {
            Matcher matchPreprocessor= pattern_preprocessor.matcher(e);
            parseMatches(preprocessor_color, matchPreprocessor, ws, e);
        }
        if(syntaxDefinitions.hasString()) {
            Matcher matchStrings = pattern_string.matcher(e);
            parseMatches(stringColor, matchStrings, ws, e);
        }

        if(syntaxDefinitions.hasAlternativeString()){
            Matcher matchStrings2 = pattern_string2.matcher(e);
            parseMatches(stringColor, matchStrings2, ws,e);
        }
        if(syntaxDefinitions.hasSymbols()){
            Matcher matchSymbols = pattern_symbol.matcher(e);
            parseMatches(symbolColor, matchSymbols, ws, e);
        }

        if(syntaxDefinitions.hasComments()){
                /*Matcher To get matches for comments in the Code*/
            Matcher matchComments = pattern_comments.matcher(e);
            parseMatches(commentColor, matchComments, ws, e);
        }
        if(syntaxDefinitions.hasAlternativeComments()){
            Matcher matchComments = pattern_comment2.matcher(e);
            parseMatches(commentColor, matchComments, ws, e);
        }

        if(syntaxDefinitions.hasLiteral()){
                /*Matcher To get matches for Literations in the Code*/
            Matcher matchLiteral = pattern_literals.matcher(e);
            parseMatches(literationsColor, matchLiteral, ws, e);
        }
        if(syntaxDefinitions.hasAlternativeLiterals()){
            Matcher matchLiteral = pattern_literals2.matcher(e);
            parseMatches(literationsColor, matchLiteral, ws, e);
        }

        // Bash runs the main comment pattern a second time, after the literal passes, so a literal
        // match inside a bash comment ends up in comment colour.
        if(ProgrammingLanguage.equals("bash")){
            Matcher comments = pattern_comments.matcher(e);
            parseMatches(commentColor, comments, ws, e);
        }
        // For markdown the punctuation pattern runs again after the code block pass, so
        // punctuation inside a code block shows in punctuation colour rather than the code block
        // colour.
        if(syntaxDefinitions.getLANG().equals("markdown")){

            Matcher matchCodeblock = pattern_codeblock.matcher(e);
            parseMatches(markdown_codeblock, matchCodeblock, ws, e);

            Matcher matchString = pattern_punctuations.matcher(e);
            parseMatches(punctuationsColor, matchString, ws, e);
        }

        // Lua's alternative string pattern runs a second time here, after the comment and literal
        // passes, so those strings show in string colour even where a comment or literal match
        // covers them.
        if(syntaxDefinitions.getLANG().equals("lua")){
            if(syntaxDefinitions.hasAlternativeString()){
                Matcher matchStrings2 = pattern_string2.matcher(e);
                parseMatches(stringColor, matchStrings2, ws,e);
            }
        }
    }
    /**
     * Walks the matches left to right and puts a new span of color from start to end, end
     * exclusive; a match of "int" at offsets 4 to 7 colours characters 4, 5 and 6.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed just before or after a match out of the span until
     * the next parse.
     */
    public void parseMatches( int color, Matcher matcher, Spannable ws, Editable e){
        while(matcher.find())
        {
            int start = matcher.start();

            int end = matcher.end();

            e.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Removes only the colour spans, as parse does before each run, leaving the text and other
     * span types in place.
     */
    public void clearHighlight(Editable e){
        clearSpans(e);
    }

    /*
    Reset all Spans to initiate a reset of the existing Syntax Highlighting in order to avoid having
    a strange UI style.
     */
    private void clearSpans(Editable e) {
        // Collects every ForegroundColorSpan over the whole text, whoever added it, and removes
        // each one. With three spans it logs "3 Spans", then "0/3 removed" through "2/3 removed".
        ForegroundColorSpan[] spans = e.getSpans(0, e.length(), ForegroundColorSpan.class);
        int length = spans.length;
        Log.i("SpanRemover", length + " Spans");
        for (int i = 0; i<spans.length; i++)
        {
            Log.i("SpanRemover", i + "/" + length + " removed");
            e.removeSpan(spans[i]);
        }
    }

    //// READ ONLY SYNTAX HIGHLIGHTING ENGINE :>
    public void parseRO (SpannableString ws, TextView view){
        // Matches run over ws, but spans go on s, the view's own text, so ws must hold the same
        // characters as the view or the offsets land in the wrong place or past the end. The cast
        // needs the view's text to be Spannable. Nothing is cleared first, so a second call stacks
        // duplicate spans unless clearHighlightRO runs in between. Unlike parse, it has no final
        // bash or lua pass.
        Spannable s = (Spannable) view.getText();
        if(syntaxDefinitions.hasBuiltIns()) {
            Matcher matchBuiltIns = pattern_builtins.matcher(ws);
            parseMatchesRO(builtInColor, matchBuiltIns, s, view);
        }
        if(syntaxDefinitions.hasPunctuation()){
                /*Matcher to get matches to the expressions*/
            Matcher matchPunctuation = pattern_punctuations.matcher(ws);
            parseMatchesRO(punctuationsColor, matchPunctuation, s, view);
        }
        if(syntaxDefinitions.hasIdentifier()){
                /*Matcher to get matches to the expressions*/
            Matcher matchIdentifiers = pattern_identifier.matcher(ws);
            parseMatchesRO(identifierColor, matchIdentifiers, s, view);
        }

            /*Matcher to get matches to the expressions*/
        Matcher matchKeywords = pattern_keywords.matcher(ws);
        parseMatchesRO(keywordColor, matchKeywords, s, view);
        if(syntaxDefinitions.hasNumbers()) {
            Matcher matchNumbers = pattern_numbers.matcher(ws);
            parseMatchesRO(numberColor, matchNumbers, s, view);
        }
        if(syntaxDefinitions.hasPreprocessor()) {
            Matcher matchPreprocessor = pattern_preprocessor.matcher(ws);
            parseMatchesRO(preprocessor_color, matchPreprocessor, s, view);
        }
        if(syntaxDefinitions.hasString()){
            Matcher matchStrings = pattern_string.matcher(ws);
            parseMatchesRO(stringColor, matchStrings, s, view);
        }

        if(syntaxDefinitions.hasAlternativeString()){
            Matcher matchStrings2 = pattern_string2.matcher(ws);
            parseMatchesRO(stringColor, matchStrings2, s, view);
        }

        if(syntaxDefinitions.hasSymbols()){
            Matcher matchSymbols = pattern_symbol.matcher(ws);
            parseMatchesRO(symbolColor, matchSymbols, s, view);
        }

        if(syntaxDefinitions.hasComments()) {
                /*Matcher To get matches for comments in the Code*/
            Matcher matchComments = pattern_comments.matcher(ws);
            parseMatchesRO(commentColor, matchComments, s, view);
        }
        if(syntaxDefinitions.hasAlternativeComments()){
            Matcher matchComments = pattern_comment2.matcher(ws);
            parseMatchesRO(commentColor, matchComments, s, view);
        }

        if(syntaxDefinitions.hasLiteral()){
                /*Matcher To get matches for Literations in the Code*/
            Matcher matchLiteral = pattern_literals.matcher(ws);
            parseMatchesRO(literationsColor, matchLiteral, s, view);
        }
        if(syntaxDefinitions.hasAlternativeLiterals()){
            Matcher matchLiteral = pattern_literals2.matcher(ws);
            parseMatchesRO(literationsColor, matchLiteral, s, view);
        }
        if(syntaxDefinitions.getLANG().equals("markdown")){

            Matcher matchCodeblock = pattern_codeblock.matcher(ws);
            parseMatchesRO(markdown_codeblock, matchCodeblock, s, view);

            Matcher matchString = pattern_punctuations.matcher(ws);
            parseMatchesRO(punctuationsColor, matchString, s, view);
        }

    }
    /**
     * Same matching as parseMatches, but the spans go on ws, the view's own Spannable handed in by
     * parseRO, and the view is then set up to redraw with them.
     */
    public void parseMatchesRO( int color, Matcher matcher, Spannable ws, TextView tv){
        while(matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();

            ws.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Keep the same Spannable instance instead of copying it
        tv.setSpannableFactory(new Spannable.Factory() {
            @Override
            public Spannable newSpannable(CharSequence source) {
                // The cast means any text later passed to this view's setText must already be
                // Spannable, or it throws ClassCastException.
                return (Spannable) source;
            }
        });
        // The spans were added to the view's existing text without a setText call, so invalidate
        // is what makes the view redraw with them.
        tv.invalidate();
    }
    public void clearHighlightRO(TextView e){
        clearSpansRO(e);
    }

    /**
     * Same removal as clearSpans, applied to the TextView's current text, which the cast requires
     * to be Spannable.
     */
    private void clearSpansRO(TextView tv) {
        Spannable s = (Spannable) tv.getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);

        int length = spans.length;
        Log.i("SpanRemover", length + " Spans");
        for (int i = 0; i<spans.length; i++)
        {
            Log.i("SpanRemover", i + "/" + length + " removed");
            s.removeSpan(spans[i]);
        }
    }

    /**
     * The language whose patterns colour a file of this name, from its extension, or null for a
     * file shown without colours.
     */
    static String languageOf(String fileName) {
        // Only the text after the last dot counts, lower-cased with Locale.ROOT so letter case and
        // device locale don't matter: "Main.JAVA" gives "java", "a.tar.gz" gives "gz" and so null,
        // and a name with no dot, such as "Makefile", returns null at once.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        switch (fileName.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "html": case "htm": case "xhtml": return "html";
            case "xml": return "xml";
            case "java": return "java";
            case "js": case "mjs": return "javascript";
            case "c": case "h": case "cpp": case "cc": case "cxx": case "hpp": return "cpp";
            case "cs": return "csharp";
            case "py": return "python";
            case "lua": return "lua";
            case "php": return "php";
            case "css": return "css";
            case "sh": case "bash": return "bash";
            case "md": case "markdown": return "markdown";
            default: return null;
        }
    }
}
