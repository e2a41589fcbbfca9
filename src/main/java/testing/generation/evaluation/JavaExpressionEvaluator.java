package testing.generation.evaluation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.Environment;

public class JavaExpressionEvaluator {

    private static Logger logger = LoggerFactory.getLogger(JavaExpressionEvaluator.class);
    private static Collection<String> binaryOperators = getBinaryOperators();
    private static Collection<String> unaryOperators = getUnaryOperators();
    private static Collection<String> arithemticOperators = getArithmeticOperators();

    private static JexlEngine engine = new SpecJexlEngine();


    /**
     * Evaluates the given list of expressions, using the associate
     * static fields and local primitives to replace the variables that
     * appear in the body of the expression.
     */

    public static List<String> getSimplifiedExpressions(Environment environment, List<String> conditions) {

        /* No sense in performing any work if we have nothing to work on, or have nothing with which to work on it */

        if(environment.getInstance() == null || conditions == null) {
            // Only the instance is checked; a null environment itself throws NullPointerException
            // here.
            logger.warn("null parameters");
            // A null list yields null rather than an empty list, while a single null condition
            // yields an empty string.
            return null;
        }

        List<String> evaluatedConditions = new ArrayList<>();
        for(String condition : conditions) {
            String evaluatedCondition = getSimplifiedExpression(environment, condition);
            evaluatedConditions.add(evaluatedCondition);
        }

        return evaluatedConditions;
    }


    /**
     * Evaluates the given expressions, using the associated static
     * fields and the local primitives to replace the variables that
     * appear in the in the expressions.
     */
    public static String getSimplifiedExpression(Environment environment, String condition) {

        /* No sense in performing any work if we have nothing to work on, or have nothing with which to work on it */

        if(environment.getInstance() == null || condition == null) {
            logger.warn("null parameter");
            return "";
        }

        /*
         * If the given condition is a compound condition, split on the
         * compound operators, recursively call simplify on each of the
         * given expressions
         */

        if(condition.contains("||")) {
            // Disjunctions are split before brackets are removed, so each alternative is cleaned
            // on its own.
            logger.info("Splitting condition on ||");
            // String.split drops trailing empty pieces, so a trailing || is dropped from the
            // output.
            String[] subExpressions = condition.split("\\|\\|");
            StringBuilder stringBuilder = new StringBuilder();
            for(int index = 0; index < subExpressions.length; index++) {
                String subExpression = subExpressions[index];
                stringBuilder.append(getSimplifiedExpression(environment, subExpression));
                // The separator goes only between pieces, so N alternatives are rejoined with N-1
                // "||".
                if(index < subExpressions.length - 1)stringBuilder.append("||");
            }
            return stringBuilder.toString();
        }

        /* Remove whitespace and enclosing brackets from the expression, for ease of parsing it */
        condition = getCleanCondition(condition);

        /* A conjunction is simplified one comparison at a time */
        if(condition.contains("&&")) {
            List<String> subExpressions = new ArrayList<>();
            // Split after cleaning, so spaces are already gone and the join below adds none.
            for(String subExpression : condition.split("&&"))
                subExpressions.add(getSimplifiedExpression(environment, subExpression));
            return String.join("&&", subExpressions);
        }

        /* Locate the end of the identifier chain */
        int idEndIndex = getIdEndIndex(condition);
        // With no comparison operator the cleaned condition is returned unevaluated.
        if(idEndIndex != condition.length()) {

            int expressionStartIndex = idEndIndex;
            int opLength = 0;
            // At most two operator characters are taken as the operator. So in "a==-b" the "==" is
            // kept and "-b" goes to JEXL, and in "x>=5" scanning starts at '>' and consumes ">=".
            while(opLength < 2 && expressionStartIndex < condition.length() && getOperatorCharacters().contains(condition.charAt(expressionStartIndex))){
                expressionStartIndex++;
                opLength++;
            }

            // Only the right-hand side is evaluated, and the identifier and operator are kept
            // verbatim. For example, "x<=y+1" becomes "x<=4" if y resolves to 3.
            return condition.substring(0, expressionStartIndex) +
                   evaluateSubExpression(environment, condition.substring(expressionStartIndex));
        }
        return condition;
    }

    /**
     * Returns a condition without any unnecessary brackets and
     * whitespace
     *
     * @param condition, the condition on which to work
     * @return, a clean condition, on which we can perform work
     */

    private static String getCleanCondition(String condition) {

        /* No cleaning to be performed if we weren't given a condition */

        if(condition == null) {
            logger.warn("null parameter");
            return "";
        }

        /* Remove the white-space from the given expression */
        condition = condition.replace(" ", "");

        /*
         * Remove any prefix/suffix brackets from the expression - we
         * know that will will not have any chain of prefix and suffix
         * brackets in the same location unbalanced (E.g, ( ( a ) ),
         * without a suffix bracket.
         *
         * Note that we do not need to worry about FOO(L, R) since we
         * will never call simplify on that, so we can be certain that
         * every set of prefix brackets have a matching set of suffix
         * brackets in the same location
         */

        int start = 0;
        int end = condition.length() - 1;

        // Each step peels one '(' and one ')', and only while both ends match. For "((x==1))"
        // (length 8), positions 0/7 and 1/6 are peeled, leaving start 2 and end 5, which is
        // "x==1".
        while(start < end && condition.charAt(start) == '(' && condition.charAt(end) == ')') {
            start++;
            end--;
        }

        logger.info("Removed " + start + "left/right parentheses from the start and end of the expression");

        /* Remove the enclosing brackets */
        condition = condition.substring(start, end + 1);

        return condition;
    }



    /**
     * Evaluates the given sub-expression
     */

    private static String evaluateSubExpression(Environment environment, String condition) {

        // A new context is built for each sub-expression, so values are read from the environment
        // at evaluation time.
        Expression expression = engine.createExpression(condition);
        JexlContext context = new ReflexiveContext(environment);

        /* Attempt to evaluate the expression */
        Object object = expression.evaluate(context);
        // On a null result the unevaluated text is returned, so the caller still gets a complete
        // comparison.
        if(object == null) {
            logger.error("Unable to evaluate expression");
            return condition;
        }

        /* Return the string representation of the evaluted expression */
        return object.toString();
    }

    /**
     * Returns the index of the earliest comparison operator, or the length when none occurs; -1
     * only for null input.
     */
    private static int getIdEndIndex(String condition) {

        if(condition == null) {
            logger.warn("null parameter");
            return -1;
        }

        /* Take the minimum index of every binary operator */

        int index = condition.length();
        for(String operator : binaryOperators) {

            /*
             * If this operator occurs and is before the earliest
             * determined index, we need to set the current index to
             * the location of the operator
             */

            int operatorIndex = condition.indexOf(operator);
            // indexOf finds "<" at the same position as "<=", so the minimum always lands on the
            // first character of the whole operator.
            if(operatorIndex < index && operatorIndex > -1)index = operatorIndex;
        }
        return index;
    }

    /**
     * Returns a list containing all of the operators for binary
     * expressions
     */

    private static List<String> getBinaryOperators() {
        List<String> operators = new ArrayList<>();
        operators.add("==");
        operators.add("!=");
        operators.add("<");
        operators.add(">");
        operators.add("<=");
        operators.add(">=");
        return operators;
    }

    /**
     * Returns a list containing all of the operators for unary expressions
     */

    private static List<String> getUnaryOperators() {
        List<String> operators = new ArrayList<>();
        operators.add("!");
        return operators;
    }

    private static List<String> getArithmeticOperators() {
        List<String> operators = new ArrayList<>();
        operators.add("*");
        operators.add("/");
        operators.add("+");
        operators.add("-");
        operators.add("%");
        return operators;
    }

    /**
     * Returns a single set, containing all of the characters of the operators which can appear in Java expressions
     */
    private static Set<Character> getOperatorCharacters() {
        // Built anew on each call, holding = ! < > * / + - %.
        Set<Character> characters = new HashSet<>();

        for(String operator : binaryOperators) {
            for(int index = 0; index < operator.length(); index++) {
                characters.add(operator.charAt(index));
            }
        }

        for(String operator : unaryOperators) {
            for(int index = 0; index < operator.length(); index++) {
                characters.add(operator.charAt(index));
            }
        }

        for(String operator : arithemticOperators) {
            for(int index = 0; index < operator.length(); index++) {
                characters.add(operator.charAt(index));
            }
        }

        return characters;
    }

}
