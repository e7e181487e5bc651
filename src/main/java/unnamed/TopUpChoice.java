package unnamed;

/** The package offered on the top-up page, and whether it covers the shortfall. */
public final class TopUpChoice {
    public final String packageCode;
    public final String amountPaisa;
    public final boolean affordable;

    public TopUpChoice(String packageCode, String amountPaisa, boolean affordable) {
        this.packageCode = packageCode;
        this.amountPaisa = amountPaisa;
        this.affordable = affordable;
    }
}
