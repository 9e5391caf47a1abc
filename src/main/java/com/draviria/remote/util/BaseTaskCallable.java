/*
 * Callable carrying the task arguments, set before submission and read in call.
 */
package com.draviria.remote.util;

import java.util.concurrent.Callable;

abstract class BaseTaskCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}
