/*
 * Accesses a single native reminder service obtained through getInstance, which adds or removes
 * reminders for programs and changes the reminder offset through native calls.
 */
package fi.eldelin.ce;

public class Reminder {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected Reminder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Reminder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      // The native destructor is not reachable from here, so an owning wrapper throws instead of
      // freeing.
      throw new UnsupportedOperationException("C++ destructor does not have public access");
    }
    swigCPtr = 0;
  }
  
  public static Reminder getInstance() {
    long cPtr = SwigContentEngineJNI.Reminder_getInstance();
    // Ownership false means delete only zeroes the handle and never reaches the throwing branch.
    return (cPtr == 0) ? null : new Reminder(cPtr, false);
  }

  public boolean addReminder(Program program) {
    return SwigContentEngineJNI.Reminder_addReminder(swigCPtr, this, Program.getCPtr(program), program);
  }
  
  public boolean removeReminder(Program program) {
    return SwigContentEngineJNI.Reminder_removeReminder(swigCPtr, this, Program.getCPtr(program), program);
  }
  
  public void changeOffset(int offset) {
    SwigContentEngineJNI.Reminder_changeOffset(swigCPtr, this, offset);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Reminder)
      equal = ((Reminder)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
}
