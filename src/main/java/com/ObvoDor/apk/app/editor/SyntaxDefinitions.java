package com.ObvoDor.apk.app.editor;

import java.util.regex.Pattern;

/**
 * The regex set SyntaxHighlighter colours one language with, chosen by the language name. A
 * pattern that a language lacks stays null and its has...() is false; the keyword pattern always
 * exists (for an unknown language it matches nothing). No pattern matches empty text, since the
 * highlighter cannot set a zero-length span.
 */
public class SyntaxDefinitions {
    private final String LANG;
    private Pattern PATTERN_KEYWORDS = Pattern.compile("(?!)");
    private Pattern PATTERN_NUMBERS, PATTERN_STRING, PATTERN_STRING_SECOND, PATTERN_COMMENTS, PATTERN_COMMENTS_SECOND,
            PATTERN_SYMBOL, PATTERN_PREPROCESSOR, PATTERN_BUILTINS, PATTERN_IDENTIFIER, PATTERN_PUNCTUATION,
            PATTERN_LITERALS, PATTERN_LITERALS_SECOND, PATTERN_CODEBLOCK_MARKDOWN;

    public SyntaxDefinitions(String lang) {
        LANG = lang;
        // Pieces shared by several languages.
        Pattern numbers = Pattern.compile("\\b(?:0[xX][\\da-fA-F]+|\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?)[lLfFdDuU]*\\b");
        Pattern doubleQuoted = Pattern.compile("\"(?:\\\\.|[^\"\\\\\\n])*\"");
        Pattern singleQuoted = Pattern.compile("'(?:\\\\.|[^'\\\\\\n])*'");
        Pattern lineComment = Pattern.compile("//.*");
        Pattern blockComment = Pattern.compile("/\\*[\\s\\S]*?\\*/");
        Pattern operators = Pattern.compile("[-+*/%=<>!&|^~?:]+");
        Pattern calls = Pattern.compile("\\b[A-Za-z_]\\w*(?=\\s*\\()");
        Pattern typeNames = Pattern.compile("\\b[A-Z][a-z]\\w*\\b");
        Pattern cDirectives = Pattern.compile("(?m)^[ \\t]*#[ \\t]*[a-z]+");
        switch (lang) {
            case "java":
            case "javascript":
            case "cpp":
            case "csharp":
            case "php":
                PATTERN_NUMBERS = numbers;
                PATTERN_STRING = doubleQuoted;
                PATTERN_STRING_SECOND = singleQuoted;
                PATTERN_COMMENTS = lineComment;
                PATTERN_COMMENTS_SECOND = blockComment;
                PATTERN_SYMBOL = operators;
                PATTERN_IDENTIFIER = calls;
                break;
            case "python":
            case "lua":
                PATTERN_NUMBERS = numbers;
                PATTERN_STRING = Pattern.compile(doubleQuoted.pattern() + "|" + singleQuoted.pattern());
                PATTERN_SYMBOL = operators;
                PATTERN_IDENTIFIER = calls;
                break;
            case "html":
            case "xml":
                PATTERN_KEYWORDS = Pattern.compile("</?[\\w:.-]+|/?>");
                PATTERN_IDENTIFIER = Pattern.compile("[\\w:.-]+(?=\\s*=)");
                PATTERN_STRING = Pattern.compile("(?<==)\\s*(?:\"[^\"]*\"|'[^']*')");
                PATTERN_COMMENTS = Pattern.compile("<!--[\\s\\S]*?-->");
                PATTERN_PREPROCESSOR = Pattern.compile("<\\?[\\s\\S]*?\\?>|<![A-Za-z][^>]*>");
                PATTERN_LITERALS = Pattern.compile("&#?\\w+;");
                break;
        }
        switch (lang) {
            case "java":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:abstract|assert|boolean|break|byte|case|catch|char|class|const|continue|default|do|double|else|enum|extends|final|finally|float|for|goto|if|implements|import|instanceof|int|interface|long|native|new|package|private|protected|public|return|short|static|strictfp|super|switch|synchronized|this|throw|throws|transient|try|var|void|volatile|while|true|false|null)\\b");
                PATTERN_BUILTINS = typeNames;
                PATTERN_PREPROCESSOR = Pattern.compile("@\\w+");
                break;
            case "javascript":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:async|await|break|case|catch|class|const|continue|debugger|default|delete|do|else|export|extends|finally|for|from|function|if|import|in|instanceof|let|new|of|return|static|super|switch|this|throw|try|typeof|var|void|while|with|yield|true|false|null|undefined|NaN)\\b");
                PATTERN_BUILTINS = Pattern.compile("\\b(?:console|window|document|Math|JSON|Object|Array|String|Number|Boolean|Promise|Date|RegExp|Error|Map|Set)\\b");
                PATTERN_STRING_SECOND = Pattern.compile(singleQuoted.pattern() + "|`(?:\\\\.|[^`\\\\])*`");
                break;
            case "cpp":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:auto|bool|break|case|catch|char|class|const|constexpr|continue|default|delete|do|double|else|enum|explicit|extern|false|float|for|friend|goto|if|inline|int|long|namespace|new|nullptr|operator|private|protected|public|register|return|short|signed|sizeof|static|struct|switch|template|this|throw|true|try|typedef|typename|union|unsigned|using|virtual|void|volatile|while|NULL)\\b");
                PATTERN_PREPROCESSOR = cDirectives;
                break;
            case "csharp":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:abstract|as|async|await|base|bool|break|byte|case|catch|char|checked|class|const|continue|decimal|default|delegate|do|double|else|enum|event|explicit|extern|false|finally|fixed|float|for|foreach|get|goto|if|implicit|in|int|interface|internal|is|lock|long|namespace|new|null|object|operator|out|override|params|private|protected|public|readonly|ref|return|sbyte|sealed|set|short|sizeof|static|string|struct|switch|this|throw|true|try|typeof|uint|ulong|unsafe|ushort|using|var|virtual|void|volatile|while)\\b");
                PATTERN_BUILTINS = typeNames;
                PATTERN_PREPROCESSOR = cDirectives;
                break;
            case "php":
                PATTERN_KEYWORDS = Pattern.compile("(?i)\\b(?:abstract|and|array|as|break|case|catch|class|clone|const|continue|default|do|echo|else|elseif|empty|extends|final|finally|fn|for|foreach|function|global|if|implements|include|include_once|instanceof|interface|isset|list|match|namespace|new|or|print|private|protected|public|require|require_once|return|static|switch|throw|trait|try|unset|use|var|while|xor|yield|true|false|null)\\b");
                PATTERN_IDENTIFIER = Pattern.compile("\\$\\w+|" + calls.pattern());
                PATTERN_COMMENTS = Pattern.compile("(?://|#).*");
                PATTERN_PREPROCESSOR = Pattern.compile("<\\?(?:php|=)?|\\?>");
                break;
            case "python":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:False|None|True|and|as|assert|async|await|break|class|continue|def|del|elif|else|except|finally|for|from|global|if|import|in|is|lambda|nonlocal|not|or|pass|raise|return|try|while|with|yield)\\b");
                PATTERN_BUILTINS = Pattern.compile("\\b(?:print|len|range|int|str|float|bool|list|dict|set|tuple|open|input|type|isinstance|enumerate|zip|map|filter|sorted|sum|min|max|abs|super|self|cls)\\b");
                PATTERN_STRING_SECOND = Pattern.compile("\"\"\"[\\s\\S]*?\"\"\"|'''[\\s\\S]*?'''");
                PATTERN_COMMENTS = Pattern.compile("#.*");
                PATTERN_PREPROCESSOR = Pattern.compile("@[\\w.]+");
                break;
            case "lua":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:and|break|do|else|elseif|end|false|for|function|goto|if|in|local|nil|not|or|repeat|return|then|true|until|while)\\b");
                PATTERN_BUILTINS = Pattern.compile("\\b(?:print|pairs|ipairs|type|tostring|tonumber|require|pcall|error|assert|select|next|setmetatable|getmetatable|rawget|rawset|unpack|table|string|math|io|os)\\b");
                // Long strings [[...]] / [==[...]==], but not the long comments --[[...]].
                PATTERN_STRING_SECOND = Pattern.compile("(?<!--)\\[(=*)\\[[\\s\\S]*?\\]\\1\\]");
                PATTERN_COMMENTS = Pattern.compile("--\\[(=*)\\[[\\s\\S]*?\\]\\1\\]|--.*");
                break;
            case "css":
                PATTERN_KEYWORDS = Pattern.compile("@[\\w-]+|!important\\b");
                PATTERN_BUILTINS = Pattern.compile("[\\w-]+(?=\\s*:[^;{}]*[;}])");
                PATTERN_IDENTIFIER = Pattern.compile("[.#][A-Za-z_-][\\w-]*");
                PATTERN_NUMBERS = Pattern.compile("#[\\da-fA-F]{3,8}\\b|\\b\\d+(?:\\.\\d+)?(?:px|em|rem|vh|vw|pt|deg|ms|s|%)?");
                PATTERN_STRING = doubleQuoted;
                PATTERN_STRING_SECOND = singleQuoted;
                PATTERN_COMMENTS = blockComment;
                break;
            case "bash":
                PATTERN_KEYWORDS = Pattern.compile("\\b(?:if|then|else|elif|fi|for|while|until|do|done|case|esac|in|function|select|return|exit|break|continue|local|export|readonly|declare)\\b");
                PATTERN_BUILTINS = Pattern.compile("\\b(?:echo|cd|read|printf|source|alias|unset|shift|set|test|eval|exec|trap|pwd|kill|wait)\\b");
                PATTERN_NUMBERS = Pattern.compile("\\b\\d+\\b");
                PATTERN_STRING = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"");
                PATTERN_STRING_SECOND = Pattern.compile("'[^']*'");
                // A # starts a comment only at a word's start, so $# and ${#x} are not comments.
                PATTERN_COMMENTS = Pattern.compile("(?<!\\S)#.*");
                PATTERN_LITERALS = Pattern.compile("\\$(?:\\{[^}\\n]*\\}|\\w+|[@#?$!*-])");
                break;
            case "markdown":
                PATTERN_KEYWORDS = Pattern.compile("(?m)^#{1,6}[ \\t].*");
                PATTERN_PUNCTUATION = Pattern.compile("(?m)^[ \\t]*(?:[-*+>]|\\d+\\.)(?=[ \\t])|[*_`~]+");
                PATTERN_LITERALS = Pattern.compile("!?\\[[^\\]\\n]*\\]\\([^)\\n]*\\)");
                PATTERN_COMMENTS = Pattern.compile("<!--[\\s\\S]*?-->");
                PATTERN_CODEBLOCK_MARKDOWN = Pattern.compile("(?m)^```[\\s\\S]*?^```|`[^`\\n]+`");
                break;
        }
    }

    public String getLANG() {
        return LANG;
    }

    public Pattern getPATTERN_BUILTINS() {
        return PATTERN_BUILTINS;
    }

    public Pattern getPATTERN_CODEBLOCK_MARKDOWN() {
        return PATTERN_CODEBLOCK_MARKDOWN;
    }

    public Pattern getPATTERN_COMMENTS() {
        return PATTERN_COMMENTS;
    }

    public Pattern getPATTERN_COMMENTS_SECOND() {
        return PATTERN_COMMENTS_SECOND;
    }

    public Pattern getPATTERN_IDENTIFIER() {
        return PATTERN_IDENTIFIER;
    }

    public Pattern getPATTERN_KEYWORDS() {
        return PATTERN_KEYWORDS;
    }

    public Pattern getPATTERN_LITERALS() {
        return PATTERN_LITERALS;
    }

    public Pattern getPATTERN_LITERALS_SECOND() {
        return PATTERN_LITERALS_SECOND;
    }

    public Pattern getPATTERN_NUMBERS() {
        return PATTERN_NUMBERS;
    }

    public Pattern getPATTERN_PREPROCESSOR() {
        return PATTERN_PREPROCESSOR;
    }

    public Pattern getPATTERN_PUNCTUATION() {
        return PATTERN_PUNCTUATION;
    }

    public Pattern getPATTERN_STRING() {
        return PATTERN_STRING;
    }

    public Pattern getPATTERN_STRING_SECOND() {
        return PATTERN_STRING_SECOND;
    }

    public Pattern getPATTERN_SYMBOL() {
        return PATTERN_SYMBOL;
    }

    public boolean hasAlternativeComments() {
        return PATTERN_COMMENTS_SECOND != null;
    }

    public boolean hasAlternativeLiterals() {
        return PATTERN_LITERALS_SECOND != null;
    }

    public boolean hasAlternativeString() {
        return PATTERN_STRING_SECOND != null;
    }

    public boolean hasBuiltIns() {
        return PATTERN_BUILTINS != null;
    }

    public boolean hasComments() {
        return PATTERN_COMMENTS != null;
    }

    public boolean hasIdentifier() {
        return PATTERN_IDENTIFIER != null;
    }

    public boolean hasLiteral() {
        return PATTERN_LITERALS != null;
    }

    public boolean hasNumbers() {
        return PATTERN_NUMBERS != null;
    }

    public boolean hasPreprocessor() {
        return PATTERN_PREPROCESSOR != null;
    }

    public boolean hasPunctuation() {
        return PATTERN_PUNCTUATION != null;
    }

    public boolean hasString() {
        return PATTERN_STRING != null;
    }

    public boolean hasSymbols() {
        return PATTERN_SYMBOL != null;
    }

}
