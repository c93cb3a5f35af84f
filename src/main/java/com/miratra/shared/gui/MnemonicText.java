package com.miratra.shared.gui;

/**
 * A widget text split into its plain text and its mnemonic: "&File" is the text "File" with the
 * mnemonic at index 0, and "&&" stands for a plain '&'.
 */
public final class MnemonicText {
    private String text = "";
    private int mnemonicIndex = -1;
    private char mnemonic;

    public void parse(String raw) {
        StringBuilder plain = new StringBuilder();
        this.mnemonicIndex = -1;
        this.mnemonic = 0;
        String value = raw == null ? "" : raw;
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '&' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                if (next != '&' && this.mnemonicIndex < 0) {
                    this.mnemonicIndex = plain.length();
                    this.mnemonic = next;
                }
                plain.append(next);
            } else {
                plain.append(ch);
            }
        }
        this.text = plain.toString();
    }

    public String getText() {
        return this.text;
    }

    /**
     * 0 when the text has no mnemonic.
     */
    public char getMnemonic() {
        return this.mnemonic;
    }

    public void setMnemonicIndex(int index) {
        this.mnemonicIndex = index;
    }

    public void setMnemonic(char mnemonic) {
        this.mnemonic = mnemonic;
    }

    /**
     * The widget text again: '&' doubled, and a '&' before the mnemonic. A mnemonic that is not
     * at a place in the text is added at the end in parentheses, as "Text (&X)".
     */
    public String toText() {
        StringBuilder result = new StringBuilder();
        boolean placed = false;
        for (int i = 0; i < this.text.length(); i++) {
            char ch = this.text.charAt(i);
            if (i == this.mnemonicIndex && Character.toLowerCase(ch) == Character.toLowerCase(this.mnemonic)) {
                result.append('&');
                placed = true;
            }
            result.append(ch);
            if (ch == '&') {
                result.append('&');
            }
        }
        if (!placed && this.mnemonic != 0) {
            result.append(" (&").append(this.mnemonic).append(')');
        }
        return result.toString();
    }
}
