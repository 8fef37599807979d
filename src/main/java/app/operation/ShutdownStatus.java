/*
 * Holds a status code and a reason object and answers the shutdown queries from them. isFinal
 * means the code is 40001, and statusText prefers the reason's toString, falling back to the
 * code's description when the reason is null.
 */
package app.operation;

/**
 * Starts at 10000. isShutDown means a shutdown code is set, and isStillRunning means a running code is
 * set.
 */
public abstract class ShutdownStatus extends DefaultTask implements ShutdownTarget {
  protected int status;
  
  protected Object reasonObject;
  
  public ShutdownStatus() {
    this.status = 10000;
  }
  
  @Override
  public final Object payload() {
    return this.reasonObject;
  }
  
  @Override
  public final boolean isFinal() {
    return (this.status == 40001);
  }
  
  @Override
  public final boolean isShutDown() {
    return StatusCodes.isShutdownCode(this.status);
  }
  
  @Override
  public final boolean isStillRunning() {
    return StatusCodes.isRunningCode(this.status);
  }
  
  @Override
  public String statusText() {
    return (this.reasonObject != null) ? this.reasonObject.toString() : StatusCodes.describeStatus(this.status);
  }
  
  @Override
  public final int statusCode() {
    return this.status;
  }
}
