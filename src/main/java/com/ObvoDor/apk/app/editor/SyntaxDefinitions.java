package com.ObvoDor.apk.app.editor;

import java.util.regex.Pattern;

public class SyntaxDefinitions {

    public SyntaxDefinitions(String lang) {
    }

    public String getLANG() {
        return null;
    }

    public Pattern getPATTERN_BUILTINS() {
        return null;
    }

    public Pattern getPATTERN_CODEBLOCK_MARKDOWN() {
        return null;
    }

    public Pattern getPATTERN_COMMENTS() {
        return null;
    }

    public Pattern getPATTERN_COMMENTS_SECOND() {
        return null;
    }

    public Pattern getPATTERN_IDENTIFIER() {
        return null;
    }

    public Pattern getPATTERN_KEYWORDS() {
        return null;
    }

    public Pattern getPATTERN_LITERALS() {
        return null;
    }

    public Pattern getPATTERN_LITERALS_SECOND() {
        return null;
    }

    public Pattern getPATTERN_NUMBERS() {
        return null;
    }

    public Pattern getPATTERN_PREPROCESSOR() {
        return null;
    }

    public Pattern getPATTERN_PUNCTUATION() {
        return null;
    }

    public Pattern getPATTERN_STRING() {
        return null;
    }

    public Pattern getPATTERN_STRING_SECOND() {
        return null;
    }

    public Pattern getPATTERN_SYMBOL() {
        return null;
    }

    public boolean hasAlternativeComments() {
        return false;
    }

    public boolean hasAlternativeLiterals() {
        return false;
    }

    public boolean hasAlternativeString() {
        return false;
    }

    public boolean hasBuiltIns() {
        return false;
    }

    public boolean hasComments() {
        return false;
    }

    public boolean hasIdentifier() {
        return false;
    }

    public boolean hasLiteral() {
        return false;
    }

    public boolean hasNumbers() {
        return false;
    }

    public boolean hasPreprocessor() {
        return false;
    }

    public boolean hasPunctuation() {
        return false;
    }

    public boolean hasString() {
        return false;
    }

    public boolean hasSymbols() {
        return false;
    }

}
