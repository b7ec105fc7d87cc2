package com.jalsalor.widgets.table;

import java.util.Comparator;

/**
 * This private class represents a <code>Comparator</code> module
 * related to a certain column of the model to compare.
 * It stores the column index and the related <code>Comparator</code>.
 */
class PTableModelComparator$PComparatorModule
{
    private final PTableModelComparator owner;
    private int column;
    private int direction;
    private Comparator comparator;
    private static final String[] STRINGS;

    // decodes the obfuscated string constants
    static
    {
        String[] strings = {"", "", ""};
        for(int n = 0; n < strings.length; n++)
        {
            char[] chars = strings[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int mask;
                switch(i % 5)
                {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    public PTableModelComparator$PComparatorModule(PTableModelComparator owner, int scol, Comparator scomp, int sdirection)
    {
        this.owner = owner;
        column = scol;
        comparator = scomp;
        direction = sdirection;
    }

    int getColumn() {
        return column;
    }

    int getDirection() {
        return direction;
    }

    void toggleDirection()
    {
        if(direction == 1)
            direction = 2;
        else if(direction == 2)
            direction = 1;
    }

    Comparator getComparator() {
        return comparator;
    }

    void setComparator(Comparator c) {
        comparator = c;
    }

    public String toString()
    {
        return (new StringBuffer()).append(STRINGS[1]).append(column).append(STRINGS[2]).append(comparator).append(STRINGS[0]).append(direction).append("").toString();
    }
}
