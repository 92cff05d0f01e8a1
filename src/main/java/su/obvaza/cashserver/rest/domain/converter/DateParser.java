package su.obvaza.cashserver.rest.domain.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates for the query parameters of the REST resources.
 */
public final class DateParser {

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateParser() { }

    /**
     * Returns null for a null date, so that UrlParamsBuilder leaves the parameter out.
     */
    public static String dateToString(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_PATTERN).format(date);
    }
}
