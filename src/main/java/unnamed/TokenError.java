/*
 * The HTML parser's token error: the input ended inside a tag or comment.
 */
package unnamed;

public class TokenError extends Error {

    public TokenError(String message) {
        super(message);
    }
}
