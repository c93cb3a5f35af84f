package nortania;

interface ItemVisitor extends Settings3 {
    // Creates a placeholder instance once when the interface is initialized.
    boolean placeholderReady = placeholderReady();

    /**
     * Builds and discards a PlaceholderVisitor, then always returns true.
     */
    static boolean placeholderReady() {
        new PlaceholderVisitor();
        return true;
    }

    void visit(MenuNode node);
}
