/*
 * Checks that RequiredJLabel shows exactly the text passed to its constructor.
 */
package gui.swing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequiredJLabelTest {

    @Test
    public void theTextGivenAtCreationIsShown() {
        assertEquals("Name", new RequiredJLabel("Name").getText());
    }
}
