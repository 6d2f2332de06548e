package expression.parser.core;

/**
 * Stand-in for the expression parser's exception: the input could not be evaluated.
 */
public class EvaluationException extends Exception {
    public EvaluationException(String message, Throwable cause) {
        super(message, cause);
    }
}
