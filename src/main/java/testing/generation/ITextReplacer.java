/*
 * Defines a single-method contract that maps input text to its replaced form.
 */
package testing.generation;

public interface ITextReplacer {
    String replaceText(String text);
}
