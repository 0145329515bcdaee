package braridex.alecuba16;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

public class JDBC_Fetch {
    public static int DEFAULT_MAX_ROWS=1000000;
    public static Object[][] getData(ResultSet rs) throws SQLException {
        try {
            // An empty set returns null rather than an array with only a header row.
            if (rs.last()) {
                int numRows = rs.getRow();
                rs.beforeFirst();
                return getData(rs, numRows);
            } else {
                return null;
            }

        } catch (Exception e) {
            // A cursor that cannot scroll throws here, so the fetch is retried with the row cap.
            return getData(rs,DEFAULT_MAX_ROWS); //Try to fetch from DB.
        }
    }

    private static int getRowCount(ResultSet resultSet)
    {
        if(resultSet == null)
        {
            return 0;
        }
        try
        {
            resultSet.last();
            return resultSet.getRow();
        }
        catch(SQLException exp)
        {
            exp.printStackTrace();
        }
        finally
        {
            try
            {
                resultSet.beforeFirst();
            }
            catch(SQLException exp)
            {
                exp.printStackTrace();
            }
        }
        return 0;
    }

    public static Object[][] getData(ResultSet rs,int maxRows) throws SQLException {

        ResultSetMetaData metaData = rs.getMetaData();
        int numCols = metaData.getColumnCount();
        // Moves the cursor to the last row and back to before the first, so the fetch loop below
        // starts at the first row. It returns 0 when the set cannot scroll.
        int numRows = getRowCount(rs);
        System.out.println("Data to process rows:" + numRows + " cols:" + numCols);

        // Slot 0 is never set, which keeps the JDBC column numbers 1-based. The codes are 1 for
        // numbers read as double, 2 for booleans and 3 for everything else read as string.
        int aType[] = new int[numCols+1];
        for (int col = 1; col <= numCols; col++) {
            int dbType = metaData.getColumnType(col);
            switch (dbType) {
                case Types.BIT:
                case Types.BOOLEAN:
                    aType[col] = 2;
                    break;
                case Types.TINYINT:
                case Types.BIGINT:
                case Types.DECIMAL:
                case Types.NUMERIC:
                case Types.INTEGER:
                case Types.SMALLINT:
                    aType[col] = 1;
                    break;
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    aType[col] = 1;
                    break;
                default:
                    aType[col] = 3;
                    break;
            } // end switch
        } // end for col

        // Row 0 holds column names and the rows after it hold data. The array is sized from the
        // scrolled row count when it is known and below maxRows, else from maxRows, and is cut to
        // the rows read once the loop ends.
        Object results[][] = new Object[(numRows > 0 && numRows < maxRows ? numRows : maxRows)+1][numCols]; //Column names for first row
        int rowCount = 0;
        // The cap is checked before rs.next(), so the cursor stays on the last record read.
        while (rowCount < maxRows && rs.next()) {
            for (int col = 1; col <= numCols; col++) {
                try {
                    switch (aType[col]) {
                        case 0: // type not known
                        case 3:
                            results[rowCount + 1][col - 1] = rs.getString(col);
                            break;
                        case 2:
                            results[rowCount + 1][col - 1] = rs.getBoolean(col);
                            break;
                        default:
                            results[rowCount + 1][col - 1] = rs.getDouble(col);
                            break;
                    }
                    // SQL NULL stays null rather than 0.0 or false.
                    if (rs.wasNull()) {
                        results[rowCount + 1][col - 1] = null;
                    }
                } catch (Exception e) {
                    System.out.println(e);
                    System.out.println(" in row #" + rowCount + ", col #" + col);
                    throw e;
                }

            }
            rowCount++;

        }
        results = Arrays.copyOf(results, rowCount + 1);
        for (int col = 1; col <= numCols; col++) {
            results[0][col-1] = metaData.getColumnName(col);
        }
        System.out.println("Finish processing rows.");
        return results;
    }
}
