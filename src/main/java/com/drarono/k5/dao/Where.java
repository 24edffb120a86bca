/*
 * Accumulates conditions in a StringBuilder that is created on the first append and dropped by
 * clear, so toString works only after at least one append.
 */
package com.drarono.k5.dao;

/*
 * append arguments to make a where clause
 * 
 * */

public class Where {

    private StringBuilder whereBuilder;

    /**
     * Every call after the first is prefixed with " and ". A null value becomes "is null" or "is
     * not null". Otherwise single quotes in the value are doubled, e.g. append("title", "it's")
     * yields title = 'it''s'. Column names are written as given.
     */
    public void append(String column, String value, boolean equal) {
        if (whereBuilder == null) {
            whereBuilder = new StringBuilder();
        } else {
            whereBuilder.append(" and ");
        }

        whereBuilder.append(column);

        if (value == null) {
            if (equal) {
                whereBuilder.append(" is null");
            } else {
                whereBuilder.append(" is not null");
            }
            return;
        }
        if (equal) {
            whereBuilder.append(" = '");
        } else {
            whereBuilder.append(" != '");
        }
        whereBuilder.append(value.replace("'", "''")).append("'");
    }
    
    public void append(String column, String value) {
        append(column, value, true);
    }
    
    /**
     * Nulling the builder makes the next append start a fresh clause with no leading "and";
     * toString before that append throws NullPointerException.
     */
    public void clear() {
        whereBuilder = null;
    }

    @Override
    public String toString() {
        return whereBuilder.toString();
    }
}
