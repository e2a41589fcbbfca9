package support;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GenerationSupportTest {

    /** Global indexes run through the sub-arrays in order, whichever of the two lengths is the greater. */
    @Test
    public void aGlobalIndexSetsItsSubArraysElement() {
        int[][] array = new int[3][2];
        for (int index = 0; index < 6; index++)
            GenerationSupport.setArrayValue(array, index + 1, index);
        assertArrayEquals(new int[][] {{1, 2}, {3, 4}, {5, 6}}, array);
    }
}
