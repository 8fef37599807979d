package app.operation;

import app.net.Startable;

public interface StartableStatusTask extends StatusTask, Startable
{
}
