package com.ixlefen.bookplayer.network_layer

import com.ixlefen.bookplayer.App
import com.ixlefen.bookplayer.R
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The one Retrofit instance for the web API, built on first use from R.string.api_base_url.
 * Endpoints declare `suspend fun ...: Result<T>`; ResultCallAdapterFactory turns every outcome
 * into a Result, so these calls never throw.
 */
object APIClient {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(App.context.getString(R.string.api_base_url))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val instance = Endpoints()

    fun getInstance(): Endpoints = instance

    /**
     * Creates the endpoints through Retrofit. A call that completes before it could suspend comes
     * back from Retrofit as a boxed Result, while a Kotlin caller takes a suspend function's
     * Result unboxed when it did not suspend: it is unboxed here.
     */
    class Endpoints {
        @Suppress("UNCHECKED_CAST")
        fun <T> create(service: Class<T>): T {
            val target = retrofit.create(service)
            return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
                val value = try {
                    method.invoke(target, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                if (value is Result<*>) resultValue.get(value) else value
            } as T
        }

        private val resultValue = Result::class.java.getDeclaredField("value")
            .apply { isAccessible = true }
    }
}

/**
 * For a suspend function returning Result<T>, Retrofit asks for an adapter of Call<Result<T>>.
 * The body is converted as T and the call is wrapped so that it always completes with a
 * Result.
 */
private class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
            return null
        }
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) {
            return null
        }
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<Result<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<Result<Any>> = ResultCall(call)
        }
    }
}

/**
 * Delivers Result.success(body) for a 2xx response with a body, and Result.failure for an HTTP
 * error status (HttpException), an empty body, a network error or a conversion error. The
 * wrapper itself is always handed on as a successful Response.
 */
private class ResultCall<T : Any>(private val delegate: Call<T>) : Call<Result<T>> {

    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
            }
        })
    }

    override fun execute(): Response<Result<T>> {
        val result = try {
            toResult(delegate.execute())
        } catch (e: Exception) {
            Result.failure(e)
        }
        return Response.success(result)
    }

    private fun toResult(response: Response<T>): Result<T> {
        val body = response.body()
        return when {
            !response.isSuccessful -> Result.failure(HttpException(response))
            body == null -> Result.failure(IOException("Empty response body"))
            else -> Result.success(body)
        }
    }

    override fun clone(): Call<Result<T>> = ResultCall(delegate.clone())

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
