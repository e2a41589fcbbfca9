/*
 * Rewrites condition strings so they fit a different scope, by stripping a leading object name or
 * "this." prefix and renaming parameter identifiers to positional "param_" names. Each helper
 * builds a new list or string rather than editing the conditions it is given.
 */
package format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.DataManagerFactory;

import testing.generation.ITextReplacer;
import testing.generation.Parameter;
import testing.generation.reflection.ReflexiveSupportServices;

/**
 * Helper class for formatting conditions.
 */
public class ConditionFormat{

    /**
     * Fetched once, when the class is initialised, from the shared service manager.
     */
    private static ReflexiveSupportServices reflexiveSupportService = 
                                                            DataManagerFactory.getServiceManager().getReflexiveSupportService();

    /**
     * Keeps only the conditions that begin with objectName plus a dot, and drops that prefix; with
     * objectName "a", "a.size > 0" becomes "size > 0" while "b.x" is left out.
     */
    public static List<String> removeFirstObject(String objectName, List<String> conditions) {
        List<String> updatedConditions = new ArrayList<>();

        for(String condition : conditions)
            if(condition.startsWith(objectName + "."))
                updatedConditions.add(condition.replaceFirst(objectName + ".", ""));

        return updatedConditions;
    }

    private static List<String> removeThisKeyword(List<String> conditions, String fieldAccess) {
        List<String> updatedConditions = new ArrayList<>();

        for(String condition : conditions)
        {
            // Unlike removeFirstObject, conditions without the prefix are kept as they are.
            if(condition.startsWith("this."))
                updatedConditions.add(condition.replaceFirst("this\\.", ""));
            else
                updatedConditions.add(condition);
        }

        return updatedConditions;
    }

    private static ITextReplacer getParameterTextReplacer(List<Parameter> parameters) {
        // Splits the condition into identifier-like tokens, works out each token's new name, then
        // moves a cursor through a copy of the text and overwrites each token in place.
        return (condition) -> {
            List<String> ids = Arrays.asList(condition.split("[^A-Za-z0-9_.]+"));
            StringBuilder replacement = new StringBuilder(condition);
            int currentIndex = 0;
            if(parameters != null) {

                for (String id : ids) {
                    String newId = id;
                    // The first parameter whose id equals the token, or is followed by a dot at
                    // its start, wins; setting index to the size ends the search.
                    for (int index = 0; index < parameters.size(); index++) {
                        if (id.equals(parameters.get(index).getId())) {
                            newId = "param_" + index;
                            index = parameters.size();
                        } else if (id.startsWith(parameters.get(index).getId() + ".")) {
                            newId = "param_" + index + id.substring(id.indexOf('.'));
                            index = parameters.size();
                        }
                    }
                    if (!id.isEmpty() && (Character.isAlphabetic(id.charAt(0)) || Character.isDigit(id.charAt(0)))) {
                        // skip to the next identifier in condition and replace it with newId
                        for (; currentIndex < replacement.length() && !Character.isDigit(replacement.charAt(currentIndex))
                                && !Character.isAlphabetic(replacement.charAt(currentIndex)); currentIndex++)
                            ;
                        // For parameters [x, y] and "y.size > 0", "y.size" becomes "param_1.size";
                        // the cursor then moves 12 characters and skips " > " to reach "0".
                        replacement.replace(currentIndex, currentIndex + id.length(), newId);
                    }
                    currentIndex += newId.length();
                }
            }

            if(replacement.toString().isEmpty()) {
                return condition;
            } else {
                return replacement.toString();
            }
        };
    }
}
