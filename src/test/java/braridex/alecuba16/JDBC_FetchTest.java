package braridex.alecuba16;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JDBC_FetchTest {
    /**
     * The first row holds the column names. Numeric columns, including the integer id, come back
     * as Double, and dates come back as ISO strings.
     */
    private static final Object[][] EXPECTED = {
        {"ID", "NAME", "OK", "PRICE", "DAY"},
        {1.0, "a", true, 1.5, "2024-01-01"},
        {2.0, "b", false, 2.25, "2024-01-02"},
        {3.0, "c", true, 3.0, "2024-01-03"},
    };
    private Connection conn;

    @Before
    public void setUp() throws Exception {
        conn = DriverManager.getConnection("jdbc:hsqldb:mem:test", "SA", "");
        conn.createStatement().execute("CREATE TABLE item (id INTEGER, name VARCHAR(10), ok BOOLEAN, price DECIMAL(5,2), day DATE)");
        PreparedStatement ps = conn.prepareStatement("INSERT INTO item VALUES (?, ?, ?, ?, ?)");
        // Starts at 1 to skip the header row; i doubles as the id, so ids 1 to 3 line up with the
        // row index.
        for (int i = 1; i < EXPECTED.length; i++) {
            Object[] row = EXPECTED[i];
            ps.setInt(1, i);
            ps.setString(2, (String) row[1]);
            ps.setBoolean(3, (Boolean) row[2]);
            ps.setBigDecimal(4, BigDecimal.valueOf((Double) row[3]));
            ps.setDate(5, Date.valueOf((String) row[4]));
            ps.executeUpdate();
        }
    }

    @After
    public void tearDown() throws Exception {
        // Drops the in-memory database so the next setUp can create the table again.
        conn.createStatement().execute("SHUTDOWN");
        conn.close();
    }

    private ResultSet scrollable(String where) throws Exception {
        Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // ORDER BY id keeps the rows in the order of EXPECTED.
        return st.executeQuery("SELECT * FROM item " + where + " ORDER BY id");
    }

    @Test
    public void readsEveryRecordOfAScrollableSet() throws Exception {
        assertArrayEquals(EXPECTED, JDBC_Fetch.getData(scrollable("")));
    }

    @Test
    public void nullNumbersAndBooleansStayNull() throws Exception {
        conn.createStatement().execute("INSERT INTO item VALUES (4, NULL, NULL, NULL, NULL)");
        // Index 1 skips the header row.
        assertArrayEquals(new Object[] {4.0, null, null, null, null}, JDBC_Fetch.getData(scrollable("WHERE id = 4"))[1]);
    }

    @Test(expected = SQLException.class)
    public void unreadableCellThrows() throws Exception {
        JDBC_Fetch.getData(conn.createStatement().executeQuery("SELECT CAST(X'01' AS BLOB) FROM item"));
    }

    @Test
    public void emptyScrollableSetGivesNull() throws Exception {
        assertNull(JDBC_Fetch.getData(scrollable("WHERE id > 100")));
    }

    @Test
    public void readsEveryRecordOfAForwardOnlySet() throws Exception {
        assertArrayEquals(EXPECTED, JDBC_Fetch.getData(conn.createStatement().executeQuery("SELECT * FROM item ORDER BY id")));
    }

    @Test
    public void capStopsOnTheLastRecordRead() throws Exception {
        ResultSet rs = scrollable("");
        // Header plus two records; the next record on the cursor must be id 3, so the cap leaves
        // it on the second record.
        assertArrayEquals(Arrays.copyOf(EXPECTED, 3), JDBC_Fetch.getData(rs, 2));
        rs.next();
        assertEquals(3, rs.getInt("id"));
    }
}
