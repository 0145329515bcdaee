/*
 * Runs the query in the second argument against the JDBC URL in the first and prints each fetched
 * row, passing an optional third argument, parsed as an integer, to JDBC_Fetch.getData.
 */
package braridex.alecuba16;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

// Usage: Example <jdbc-url> <query> [maxRows]
public class Example {
    public static void main(String[] args) throws Exception {
        // The resources close in reverse order even if fetching or printing throws.
        try (Connection conn = DriverManager.getConnection(args[0]);
             Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
             ResultSet rs = st.executeQuery(args[1])) {
            Object[][] data = args.length > 2 ? JDBC_Fetch.getData(rs, Integer.parseInt(args[2])) : JDBC_Fetch.getData(rs);
            if (data == null) {
                System.out.println("No rows.");
                return;
            }
            for (Object[] row : data) {
                System.out.println(Arrays.toString(row));
            }
        }
    }
}
