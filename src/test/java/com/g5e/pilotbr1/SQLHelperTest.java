/*
 * Exercises SQLHelper's static id-to-number store. addRecord keeps an id's first value (10
 * survives the 20), while addOrUpdateRecord and updateRecord overwrite it. updateRecord returns
 * the count of rows changed, so an unknown id gives 0 and still reads as 0.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SQLHelperTest extends AppTestCase {
    @Test
    public void insertKeepsAnExistingValueAndAddOrUpdateReplacesIt() {
        SQLHelper.addRecord(1, 10);
        SQLHelper.addRecord(1, 20);
        assertEquals(10, SQLHelper.readRecord(1));
        SQLHelper.addOrUpdateRecord(1, 30);
        assertEquals(30, SQLHelper.readRecord(1));
        assertEquals(1, SQLHelper.updateRecord(1, 40));
        assertEquals(40, SQLHelper.readRecord(1));
    }

    @Test
    public void aMissingIdReadsZeroAndUpdatesNothing() {
        assertEquals(0, SQLHelper.readRecord(99));
        assertEquals(0, SQLHelper.updateRecord(99, 5));
        assertEquals(0, SQLHelper.readRecord(99));
    }
}
