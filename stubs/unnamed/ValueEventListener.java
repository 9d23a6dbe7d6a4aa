// Stand-in for the remote database's value listener.
package unnamed;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError databaseError);
}
