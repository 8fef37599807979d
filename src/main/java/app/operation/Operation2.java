package app.operation;

import app.net.Startable;

public interface Operation2 extends StatusTask, Startable
{
}
