package unnamed;

public enum HttpStatusSecond {
    OK_200,
    MOVED_PERMANENTLY_301,
    FOUND_302,
    TEMPORARY_REDIRECT_307,
    BAD_REQUEST_400,
    UNAUTHORIZED_401,
    FORBIDDEN_403,
    NOT_FOUND_404,
    METHOD_NOT_ALLOWED_405,
    NOT_ACCEPTABLE_406,
    BAD_PROXY_AUTHENTICATION_407,
    REQUEST_TIMEOUT_408,
    GONE_410,
    LENGTH_REQUIRED_411,
    ENTITY_TOO_LARGE_413,
    URI_TOO_LONG_414,
    UNSUPPORTED_MEDIA_TYPE_415,
    INTERNAL_SERVER_ERROR_500,
    BAD_GATEWAY_502,
    SERVICE_UNAVAILABLE_503,
    GATEWAY_TIMEOUT_504,
    HTTP_VERSION_NOT_SUPPORTED_505,
    UNKNOWN;

    public static HttpStatusSecond[] copyValues() {
        return values().clone();
    }

    public static HttpStatusSecond parse(String s) {
        return Enum.valueOf(HttpStatusSecond.class, s);
    }
}
