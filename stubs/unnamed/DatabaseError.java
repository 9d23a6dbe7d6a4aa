// Stand-in for the remote database's read error.
package unnamed;

public class DatabaseError {
}
