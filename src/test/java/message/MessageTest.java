/*
 * Checks that a Message reports problems when it holds a warning from its constructor or errors
 * added later, and none when its lists are null or empty.
 */
package message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MessageTest {

    @Test
    public void problemsAreErrorsOrWarnings() {
        assertFalse(new Message<>("data", null, null, Collections.emptyList()).containsProblems());
        assertTrue(new Message<>("data", null, Arrays.asList("a warning"), null).containsProblems());
        Message<String> message = new Message<>("data", null, null, null);
        // The message was built with null lists, so adding errors must work without a list passed
        // in first.
        message.addErrors(Arrays.asList("an error"));
        assertTrue(message.containsProblems());
    }
}
