package com.jalsalor.widgets.table;

/**
 * This is only a memory class to store the mnemonic character
 * for a column header.
 */
class PTableModelSorter$MnemonicData
{
    private final PTableModelSorter owner;
    private int mnemonic;
    private int displayedMnemonicIndex;

    public PTableModelSorter$MnemonicData(PTableModelSorter owner, int mnemonic, int displayedMnemonicIndex)
    {
        this.owner = owner;
        this.mnemonic = mnemonic;
        this.displayedMnemonicIndex = displayedMnemonicIndex;
    }

    public void setMnemonic(int mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
        this.displayedMnemonicIndex = displayedMnemonicIndex;
    }

    public int getMnemonic() {
        return mnemonic;
    }

    public int getDisplayedMnemonicIndex() {
        return displayedMnemonicIndex;
    }
}
