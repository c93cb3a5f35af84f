/*
 * Stores editing options behind several interfaces and saves seven boolean flags by key through
 * SettingsWriter and SettingsReader. A FindSettings object is created on first request and then
 * reused. readFrom passes each field's current value as the default, so a key missing from the
 * input leaves that flag as it was. The object holds plain fields with no locking.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Editing options, all true by default, plus a search-history size. The interface getters expose
 * these fields under other names.
 */
public final class SmartEditSettings implements Settings3, FocusModeProvider, FindSettingsProvider, CompletionState
{
    /**
     * getFocusMode turns this into FOCUS_NEXT_CHANGE or NONE.
     */
    private boolean focusNextChangeAfterTakingChange;
    private boolean smartHome;
    private boolean homeEndToLineNotDocument;
    private boolean cursorLeftRightLimitToLine;
    private boolean smartEnterAutoIndent;
    private boolean smartEnterDeleteWhitespace;
    private boolean smartEnterIgnoreEmptyLinesForIndentation;
    private int historySize;
    private FindSettings extraSettings;

    public SmartEditSettings()
    {
        super();

        focusNextChangeAfterTakingChange = true;
        smartHome = true;
        homeEndToLineNotDocument = true;
        cursorLeftRightLimitToLine = true;
        smartEnterAutoIndent = true;
        smartEnterDeleteWhitespace = true;
        smartEnterIgnoreEmptyLinesForIndentation = true;
        // historySize has no setter and is not persisted, so it stays 10 apart from the clamp in
        // getHistorySize.
        historySize = 10;
    }

    /**
     * SmartEditPage.setFromSettings fills its boxes through these getters, so changing which field
     * a getter returns changes which box shows it.
     */
    @Override
    public final boolean canCompleteWord()
    {
        return smartHome;
    }

    @Override
    public final boolean isAtWordStart()
    {
        return homeEndToLineNotDocument;
    }

    @Override
    public final boolean hasSelection()
    {
        return cursorLeftRightLimitToLine;
    }

    @Override
    public final boolean isCaseSensitive()
    {
        return smartEnterAutoIndent;
    }

    @Override
    public final boolean isCycling()
    {
        return smartEnterDeleteWhitespace;
    }

    @Override
    public final boolean isNavigating()
    {
        return smartEnterIgnoreEmptyLinesForIndentation;
    }

    @Override
    public final FocusMode getFocusMode()
    {
        // Example: after setFocusNextChangeAfterTakingChange(false) this returns NONE.
        return focusNextChangeAfterTakingChange ? FocusMode.FOCUS_NEXT_CHANGE: FocusMode.NONE;
    }

    @Override
    public final FindSettings getSettings()
    {
        // Delegates so that every call returns the same FindSettings instance.
        return getOrCreateFindSettings();
    }

    @Override
    public final int getHistorySize()
    {
        // Passes the size through Assert2.clamp with bounds 3 and 50 and stores the result back.
        historySize = Assert2.clamp( 3, historySize, 50);
        // The clamped value is stored, so later calls start from it.
        return historySize;
    }

    public final void setFocusNextChangeAfterTakingChange( final boolean focusNextChangeAfterTakingChange )
    {
        this.focusNextChangeAfterTakingChange = focusNextChangeAfterTakingChange;
    }

    public final void setSmartHome( final boolean smartHome )
    {
        this.smartHome = smartHome;
    }

    public final void setHomeEndToLineNotDocument( final boolean homeEndToLineNotDocument )
    {
        this.homeEndToLineNotDocument = homeEndToLineNotDocument;
    }

    public final void setCursorLeftRightLimitToLine( final boolean cursorLeftRightLimitToLine )
    {
        this.cursorLeftRightLimitToLine = cursorLeftRightLimitToLine;
    }

    public final void setSmartEnterAutoIndent( final boolean smartEnterAutoIndent )
    {
        this.smartEnterAutoIndent = smartEnterAutoIndent;
    }

    public final void setSmartEnterDeleteWhitespace( final boolean smartEnterDeleteWhitespace )
    {
        this.smartEnterDeleteWhitespace = smartEnterDeleteWhitespace;
    }

    public final void setSmartEnterIgnoreEmptyLines( final boolean smartEnterIgnoreEmptyLinesForIndentation )
    {
        // The field and the save key use the longer name ending in ForIndentation.
        this.smartEnterIgnoreEmptyLinesForIndentation = smartEnterIgnoreEmptyLinesForIndentation;
    }

    public final FindSettings getOrCreateFindSettings()
    {
        // The object is created on the first call, and later changes to it stay with this settings
        // object.
        if (extraSettings == null)
            extraSettings = new FindSettings();
        return extraSettings;
    }

    /**
     * saveTo and loadFrom use the same seven keys; historySize and extraSettings are not written.
     */
    @Override
    public final void writeTo( final @NotNull SettingsWriter w )
    {
        // These keys must match those in readFrom exactly. A key renamed on only one side is
        // missing on read, so its field keeps its current value.
        w.writeBoolean( "smartHome", smartHome );
        w.writeBoolean( "homeEndToLineNotDocument", homeEndToLineNotDocument );
        w.writeBoolean( "cursorLeftRightLimitToLine", cursorLeftRightLimitToLine );
        w.writeBoolean( "smartEnterAutoIndent", smartEnterAutoIndent );
        w.writeBoolean( "smartEnterDeleteWhitespace", smartEnterDeleteWhitespace );
        w.writeBoolean( "smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLinesForIndentation );
        w.writeBoolean( "focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange );
    }

    @Override
    public final void readFrom( final @NotNull SettingsReader r ) throws SettingsParseException
    {
        // Reads run in order, so a SettingsParseException leaves the earlier fields updated and
        // the later ones unchanged.
        smartHome = r.readBoolean( "smartHome", smartHome );
        homeEndToLineNotDocument = r.readBoolean( "homeEndToLineNotDocument", homeEndToLineNotDocument );
        cursorLeftRightLimitToLine = r.readBoolean( "cursorLeftRightLimitToLine", cursorLeftRightLimitToLine );
        smartEnterAutoIndent = r.readBoolean( "smartEnterAutoIndent", smartEnterAutoIndent );
        smartEnterDeleteWhitespace = r.readBoolean( "smartEnterDeleteWhitespace", smartEnterDeleteWhitespace );
        smartEnterIgnoreEmptyLinesForIndentation = r.readBoolean( "smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLinesForIndentation );
        focusNextChangeAfterTakingChange = r.readBoolean( "focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange );
    }
}
