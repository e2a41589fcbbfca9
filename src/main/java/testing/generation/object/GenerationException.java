/*
 * Unchecked exception for a class that could not be generated, telling the caller to supply
 * objects manually.
 */
package testing.generation.object;

public class GenerationException extends RuntimeException {

    public GenerationException(Class clazz) {
        super(
                "Unable to generate: " + clazz.getName() + ". " +
                "Please create your own objects add add them to the databank manually");
    }
}
